package com.beltavia.etax.desktop.components.button;

import com.beltavia.etax.desktop.components.theme.ButtonType;

/**
 * A push button in one of the two looks of the forms: the filled primary button or
 * the outlined secondary button.
 */
public class VariantButton extends BaseButton {

	public enum ButtonVariant {
		PRIMARY(ButtonType.PRIMARY_BUTTON), SECONDARY(ButtonType.SECONDARY_BUTTON);

		private final ButtonType buttonType;

		ButtonVariant(final ButtonType buttonType) {
			this.buttonType = buttonType;
		}

		public ButtonType getButtonType() {
			return buttonType;
		}
	}

	private ButtonVariant variant = ButtonVariant.SECONDARY;

	public VariantButton() {
		super(ButtonType.SECONDARY_BUTTON);
	}

	public ButtonVariant getVariant() {
		return variant;
	}

	public void setVariant(final ButtonVariant variant) {
		this.variant = variant;
		setButtonType(variant.getButtonType());
		updateIconColor();
	}
}
