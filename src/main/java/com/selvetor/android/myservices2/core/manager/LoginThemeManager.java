/*
 * Styles the login screen's widgets from the theme data held by ThemeManager. Each setter resolves
 * a fixed style key through ThemeManager lookups (getDefaultTheme, mDefaultStyles,
 * findStyleThemeByCode and the find…WithCode helpers), then builds backgrounds and text colors
 * from the fonts, colors and gradients that style names. Most setters do nothing when the key's
 * style is missing. The setters share no state of their own and can be called in any order.
 */
package com.selvetor.android.myservices2.core.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.theme.GradientTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;

public class LoginThemeManager extends ThemeManager {

	/**
	 * Builds a rounded gradient background from the "login_button" gradient, then a text color
	 * list with one color each for the normal, pressed and highlighted states, so the text changes
	 * color with the button's state while the background stays fixed.
	 */
	public void setLoginButtonStyle(Button button) {
		String primaryKey = "login_button";
		String highLightKey = "login_button_highlighted";
		String pressedKey = "login_button_pressed";
		StyleTheme styleTheme = getDefaultTheme(primaryKey);
		if (styleTheme != null) {
			GradientTheme gradientTheme = getGradiantForStyle(primaryKey);
			if (gradientTheme != null) {
				GradientDrawable gradientDrawable = new GradientDrawable(
						GradientTheme.GradientDirection.getDirection(gradientTheme
								.getGradientDirection()),
						getColorListForGradient(gradientTheme));
				gradientDrawable.setShape(GradientDrawable.RECTANGLE);
				// Eight values are the x and y radius of each of the four corners, so every corner
				// is rounded by 10.
				gradientDrawable.setCornerRadii(new float[] { 10, 10, 10, 10,
						10, 10, 10, 10 });
				button.setBackgroundDrawable(gradientDrawable);
				// mDefaultStyles maps a style key to a style code; either lookup may yield null,
				// which the checks below handle by keeping the primary font.
				StyleTheme pressedStyle = findStyleThemeByCode(mDefaultStyles
						.get(pressedKey));
				StyleTheme highlightedStyle = findStyleThemeByCode(mDefaultStyles
						.get(highLightKey));
				this.setButtonFont(button, styleTheme.getPrimaryFontCode());
				FontTheme fontTheme = super.findFontThemeWithCode(styleTheme
						.getPrimaryFontCode());
				// Both variant fonts start as the primary font and are replaced only when the
				// variant style defines its own font code, so a "login_button_pressed" style
				// without a font gives pressed text the same color as normal text.
				FontTheme pressedFontTheme = super.findFontThemeWithCode(styleTheme
								.getPrimaryFontCode());
				FontTheme highFontTheme = super.findFontThemeWithCode(styleTheme
						.getPrimaryFontCode());
				if (pressedStyle != null && pressedStyle.getPrimaryFontCode() != null) {
					pressedFontTheme = super.findFontThemeWithCode(pressedStyle
							.getPrimaryFontCode());
				}
				if (highlightedStyle != null && highlightedStyle.getPrimaryFontCode() != null) {
					highFontTheme = super.findFontThemeWithCode(highlightedStyle
							.getPrimaryFontCode());
				}

				// Each state's color comes from the color code of that state's font rather than
				// from the style itself.
				ColorTheme normalColor = super.findColorThemeWithCode(fontTheme
						.getColorCode());
				ColorTheme pressedColor = super
						.findColorThemeWithCode(pressedFontTheme.getColorCode());
				ColorTheme highColor = super.findColorThemeWithCode(highFontTheme
						.getColorCode());
				// Arguments are passed in the order normal, pressed, highlighted, matching the
				// three font lookups above.
				ColorStateList colorList = super
						.createColorStateList(normalColor.getColor(),
								pressedColor.getColor(), highColor.getColor());
				button.setTextColor(colorList);
			}

		}
	}
	
	/**
	 * Same as setLoginButtonStyle except the background gradient comes from the
	 * "login_button_pressed" style, so the background shows the pressed gradient in every state
	 * while the text colors still follow state.
	 */
	public void setLoginPressedButtonStyle(Button button) {
		String primaryKey = "login_button";
		String highLightKey = "login_button_highlighted";
		String pressedKey = "login_button_pressed";

		// The guard checks the primary style, but the gradient is the pressed one; if the pressed
		// style has no gradient, nothing is applied at all.
		StyleTheme styleTheme = getDefaultTheme(primaryKey);
		if (styleTheme != null) {
			GradientTheme gradientTheme = getGradiantForStyle(pressedKey);
			if (gradientTheme != null) {
				GradientDrawable gradientDrawable = new GradientDrawable(
						GradientTheme.GradientDirection.getDirection(gradientTheme
								.getGradientDirection()),
						getColorListForGradient(gradientTheme));
				gradientDrawable.setShape(GradientDrawable.RECTANGLE);
				gradientDrawable.setCornerRadii(new float[] { 10, 10, 10, 10,
						10, 10, 10, 10 });
				button.setBackgroundDrawable(gradientDrawable);
				StyleTheme pressedStyle = findStyleThemeByCode(mDefaultStyles
						.get(pressedKey));
				StyleTheme highlightedStyle = findStyleThemeByCode(mDefaultStyles
						.get(highLightKey));
				setButtonFont(button, styleTheme.getPrimaryFontCode());
				FontTheme fontTheme = super.findFontThemeWithCode(styleTheme
						.getPrimaryFontCode());
				FontTheme pressedFontTheme = super.findFontThemeWithCode(styleTheme
						.getPrimaryFontCode());
				FontTheme highFontTheme = super.findFontThemeWithCode(styleTheme
						.getPrimaryFontCode());
				if (pressedStyle != null && pressedStyle.getPrimaryFontCode() != null) {
					pressedFontTheme = super.findFontThemeWithCode(pressedStyle
							.getPrimaryFontCode());
				}
				if (highlightedStyle != null && highlightedStyle.getPrimaryFontCode() != null) {
					highFontTheme = super.findFontThemeWithCode(highlightedStyle
							.getPrimaryFontCode());
				}

				ColorTheme normalColor = super.findColorThemeWithCode(fontTheme
						.getColorCode());
				ColorTheme pressedColor = super
						.findColorThemeWithCode(pressedFontTheme.getColorCode());
				ColorTheme highColor = super.findColorThemeWithCode(highFontTheme
						.getColorCode());
				ColorStateList colorList = super
						.createColorStateList(normalColor.getColor(),
								pressedColor.getColor(), highColor.getColor());
				
				button.setTextColor(colorList);
			}
		}
	}

	/**
	 * Supplies the login-specific off and on style keys, in that order, to the shared check box
	 * styling in ThemeManager.
	 */
	@Override
	public void setCheckBoxStyle(CheckBox checkBox, boolean toRight) {
		String primaryKey = "login_check_box_off";
		String secKey = "login_check_box_on";
		super.setCheckBoxStyle(checkBox, primaryKey, secKey, toRight);
	}

	public void setTextViewPrimaryStyle(TextView textView) {
		String primaryKey = "login_label";
		StyleTheme styleTheme = getDefaultTheme(primaryKey);
		if (styleTheme != null) {
			super.setTextViewFont(textView, styleTheme.getPrimaryFontCode());
		}
	}

	/**
	 * Differs from setTextViewPrimaryStyle only in the style key; only the font is applied, never
	 * a background.
	 */
	public void setTextViewSecStyle(TextView textView) {
		String primaryKey = "login_label_highlighted";
		StyleTheme styleTheme = getDefaultTheme(primaryKey);
		if (styleTheme != null) {
			super.setTextViewFont(textView, styleTheme.getPrimaryFontCode());
		}
	}

	/**
	 * Loads the layered edit_text_drawable resource, recolors the stroke of its gradient layer to
	 * 3 pixels in the "login_textbox" background color, and then lets ThemeManager apply the
	 * normal and highlighted text styling.
	 */
	public void setLoginEditTextStyle(EditText editText) {
		StyleTheme styleTheme = getDefaultTheme("login_textbox");
		if (styleTheme != null) {
			int backGroundColor = super
					.getBackgroundColor("login_textbox");
			Context context = MyServices2Controller.getInstance()
					.getApplicationContext();
			LayerDrawable drawable = (LayerDrawable) context.getResources()
					.getDrawable(R.drawable.edit_text_drawable);

			// The cast relies on the layer with id gradientDrawble being a GradientDrawable, since
			// only that type exposes setStroke.
			GradientDrawable gradientDrawable = (GradientDrawable) drawable
					.findDrawableByLayerId(R.id.gradientDrawble);
			gradientDrawable.setStroke(3, backGroundColor);
			editText.setBackgroundDrawable(drawable);
			super.setEditTextStyle(editText, "login_textbox",
					"login_textbox_highlighted", false);
		}

	}

}
