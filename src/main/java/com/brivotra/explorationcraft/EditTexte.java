/*
 * Adds nothing to EditText; its two-argument constructor lets a layout inflate it.
 */
package com.brivotra.explorationcraft;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text box whose characters go to the engine.
 */
public class EditTexte extends EditText
{
    public EditTexte(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
