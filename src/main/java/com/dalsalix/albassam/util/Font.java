/*
 * Loads four Arabic-capable typefaces from the ttf asset folder into static fields shared by every
 * Font instance and applies them to text views. Most setters first skip EditText views on API 21
 * and 22 through canApplyFont. They then load the typefaces if the one they need is still null,
 * set it, and pass the current text and hint through ArabicReshape.reshape. The HTML and search
 * setters only set the typeface. Two methods build a typeface from a named asset on every call
 * instead of using the cached ones.
 */
package com.dalsalix.albassam.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class Font
{
    /**
     * These stay null until loadGeezaProReg runs; once set, later instances reuse them.
     */
    public static Typeface geezeProReg, helveReg, munaReg,helveBold;
    public Context mContext;

    /**
     * Loads all four faces together, so a null check on any one of them reloads every face.
     */
    public void loadGeezaProReg()
    {
        geezeProReg = Typeface.createFromAsset(mContext.getAssets(),
            "ttf/" + "GeezaPro.ttf");
        helveReg = Typeface.createFromAsset(mContext.getAssets(),
                "ttf/" + "HelveticaNeueLT Arabic 55 Roman.ttf");
        helveBold = Typeface.createFromAsset(mContext.getAssets(),
                "ttf/" + "HelveticaNeueLT Arabic 75 Bold.ttf");
        munaReg = Typeface.createFromAsset(mContext.getAssets(),
                "ttf/" + "MUNA.TTF");
    }

    public Boolean canApplyFont(View view)
    {
        Boolean result = true;
        if(view instanceof EditText)
        {
            // Only an EditText on API 21 or 22 is refused; every other view, and an EditText on
            // other levels, gets true.
            if(Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22)
                result = false;
        }
        return result;
    }

    public Font(Context context)
    {
        mContext = context;

        // Checks only two faces, but the load fills all four, so after construction every setter
        // finds its face set.
        if(geezeProReg == null || helveReg == null)
            loadGeezaProReg();
    }

    public void setFont(TextView editText, String fontName)
    {
        if(!canApplyFont(editText))
            return;
        if(geezeProReg == null)
            loadGeezaProReg();

        editText.setTypeface(geezeProReg);
        // The text and the hint are each replaced by their reshaped form; setting the text from a
        // plain string drops any styling spans it had.
        CharSequence hintStr = editText.getHint();

        //Reshaping Text
        if(editText.getText() != null)
            editText.setText(ArabicReshape.reshape(editText.getText().toString()));
        if (hintStr != null)
            editText.setHint(ArabicReshape.reshape(editText.getHint().toString()));

    }

    /**
     * Works like the TextView setFont but uses the regular Helvetica face and leaves Spanned text
     * as it is, so styled text keeps its spans; the hint is still reshaped.
     */
    public void setFontOnSpannable(TextView editText, String fontName)
    {
        if(!canApplyFont(editText))
            return;
        if(helveReg == null)
            loadGeezaProReg();

        editText.setTypeface(helveReg);
        CharSequence hintStr = editText.getHint();

        //Reshaping Text
        if(editText.getText() != null && !(editText.getText() instanceof Spanned))
            editText.setText(ArabicReshape.reshape(editText.getText().toString()));
        if (hintStr != null)
            editText.setHint(ArabicReshape.reshape(editText.getHint().toString()));

    }


    public Boolean canApplyFontOnHTML(View view)
    {
        Boolean result = true;
            // Unlike canApplyFont, this ignores the view's type: any view is refused on API 21 and
            // 22.
            if(Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22)
                result = false;

        return result;
    }

    /**
     * Sets only the typeface and leaves the text untouched, so styling that came from HTML
     * survives.
     */
    public void setFontOnHTML(TextView editText, String fontName)
    {
        if(!canApplyFontOnHTML(editText))
            return;
        if(helveReg == null)
            loadGeezaProReg();

        editText.setTypeface(helveReg);
    }

    /**
     * Java picks this overload over the TextView one when the argument's static type is Button. It
     * skips the API check and sets the GeezaPro face without reshaping.
     */
    public void setFontOnSpannable(Button editText, String fontName)
    {
        if(geezeProReg == null)
            loadGeezaProReg();
        editText.setTypeface(geezeProReg);
    }

    public void setFontHelveReg(TextView editText, String fontName)
    {
        if(!canApplyFont(editText))
            return;
        if(helveReg == null)
            loadGeezaProReg();

        editText.setTypeface(helveReg);
        CharSequence hintStr = editText.getHint();

        //Reshaping Text
        if(editText.getText() != null)
            editText.setText(ArabicReshape.reshape(editText.getText().toString()));
        if (hintStr != null)
            editText.setHint(ArabicReshape.reshape(editText.getHint().toString()));

    }

    /**
     * Sets only the typeface; the text and hint keep their current form, with no reshaping.
     */
    public void setFontHelveRegOnSearch(TextView editText, String fontName)
    {
        if(!canApplyFont(editText))
            return;
        if(helveReg == null)
            loadGeezaProReg();

        editText.setTypeface(helveReg);
        editText.getHint();
        editText.getText();

    }


    /**
     * For an EditText this returns early on API 21 and 22, since canApplyFont always refuses
     * EditText there.
     */
    public void setFontHelveRegEditText(EditText editText, String fontName)
    {
        if(!canApplyFont(editText))
            return;
        if(helveReg == null)
            loadGeezaProReg();

        editText.setTypeface(helveReg);
        CharSequence hintStr = editText.getHint();

        //Reshaping Text
        if(editText.getText() != null)
            editText.setText(ArabicReshape.reshape(editText.getText().toString()));
        if (hintStr != null)
            editText.setHint(ArabicReshape.reshape(editText.getHint().toString()));

    }

    public void setFontHelveBold(TextView editText, String fontName)
    {
        if(!canApplyFont(editText))
            return;
        if(helveBold == null)
            loadGeezaProReg();

        editText.setTypeface(helveBold);
        CharSequence hintStr = editText.getHint();

        //Reshaping Text
        if(editText.getText() != null)
            editText.setText(ArabicReshape.reshape(editText.getText().toString()));
        if (hintStr != null)
            editText.setHint(ArabicReshape.reshape(editText.getHint().toString()));

    }

    /**
     * Has no API check, so it also applies to EditText on API 21 and 22.
     */
    public void setFontMuna(TextView editText)
    {
        if(munaReg == null)
            loadGeezaProReg();

        editText.setTypeface(munaReg);
        CharSequence hintStr = editText.getHint();

        //Reshaping Text
        if(editText.getText() != null)
            editText.setText(ArabicReshape.reshape(editText.getText().toString()));
        if (hintStr != null)
            editText.setHint(ArabicReshape.reshape(editText.getHint().toString()));

    }

    /**
     * Skipping canApplyFont changes nothing for a Button, because that check refuses only
     * EditText.
     */
    public void setFont(Button editText, String fontName)
    {
        if(geezeProReg == null)
            loadGeezaProReg();

        editText.setTypeface(geezeProReg);
        CharSequence hintStr = editText.getHint();

        //Reshaping Text
        if(editText.getText() != null)
            editText.setText(ArabicReshape.reshape(editText.getText().toString()));
        if (hintStr != null)
            editText.setHint(ArabicReshape.reshape(editText.getHint().toString()));

    }

    /**
     * RadioButton is a Button, so an argument typed as RadioButton picks this more specific
     * overload over the Button one.
     */
    public void setFont(RadioButton editText, String fontName)
    {
        if(geezeProReg == null)
            loadGeezaProReg();

        editText.setTypeface(geezeProReg);
        CharSequence hintStr = editText.getHint();

        //Reshaping Text
        if(editText.getText() != null)
            editText.setText(ArabicReshape.reshape(editText.getText().toString()));
        if (hintStr != null)
            editText.setHint(ArabicReshape.reshape(editText.getHint().toString()));

    }

    public void setFontBold(TextView editText, String fontName)
    {
        if(geezeProReg == null)
            loadGeezaProReg();

        // Passes a style argument, so the TextView can simulate bold on the regular face when that
        // face has no bold variant.
        editText.setTypeface(geezeProReg, Typeface.BOLD);
        CharSequence hintStr = editText.getHint();

        //Reshaping Text
        if(editText.getText() != null)
            editText.setText(ArabicReshape.reshape(editText.getText().toString()));
        if (hintStr != null)
            editText.setHint(ArabicReshape.reshape(editText.getHint().toString()));

    }

    /**
     * Builds a new typeface from ttf/ plus fontName on every call, with no caching. Any type other
     * than -1 is passed on as the style.
     */
    public void setFont(TextView view, String fontName, int type)
    {
        // -1 means no explicit style
        if(type == -1)
            view.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
            "ttf/" + fontName));
        else
        view.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
            "ttf/" + fontName), type);
    }

    /**
     * Creates a fresh typeface from the named asset on each call and leaves the static fields
     * untouched.
     */
    public static Typeface getFont(String fontName, Context context)
    {
        Typeface geezaproReg = Typeface.createFromAsset(context.getAssets(),
            "ttf/" + fontName);
        return geezaproReg;
    }

    public Typeface getGeezeProReg()
    {
        return geezeProReg;
    }
}
