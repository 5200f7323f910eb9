/*
 * Resolves UI text, icons and Swing action settings from four injected Spring message sources.
 * Text lookups try the client source first and fall back to the framework source, with the locale
 * taken from LocaleContextHolder unless one is passed. Icons are loaded from the classpath, either
 * by looking up a path in the image source or from a path read directly from action properties.
 * configureAction reads properties named "<configKey>.<property>" from the action source, derives
 * name, mnemonic, tooltip, help text, accelerator and six icons, and writes them into the given
 * Action.
 */
package com.beltavia.etax.desktop.resource;

import com.beltavia.etax.desktop.api.resource.ResourceProvider;

import java.io.IOException;
import java.util.Locale;
import java.util.function.UnaryOperator;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.io.ClassPathResource;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;

@Service
public class ResourceProviderImpl implements ResourceProvider {

	private static final Logger LOG = LoggerFactory.getLogger(ResourceProviderImpl.class.getName());

	/**
	 * Property suffixes appended to the action's config key, for example "file.save" plus
	 * "tooltip" gives "file.save.tooltip".
	 */
	private static final String LABEL_KEY = "label";
	private static final char MNEMONIC_PREFIX = '&';
	private static final String ELLIPSIS = "...";
	private static final String TOOLTIP_KEY = "tooltip";
	private static final String HELPTEXT_KEY = "helptext";
	private static final String ACCELERATOR_KEY = "accelerator";
	private static final String ICON_KEY = "icon";
	private static final String ICON_GRAY_KEY = "icon.gray";
	private static final String ICON_MENU_KEY = "icon.menu";
	private static final String ICON_MENU_GRAY_KEY = "icon.menu.gray";
	private static final String ICON_BIG_KEY = "icon.big";
	private static final String ICON_BIG_GRAY_KEY = "icon.big.gray";
	private static final String MAC_SUFFIX = "mac";

	/**
	 * Holds the per-action properties read by configureAction; the image source below maps keys to
	 * classpath image paths.
	 */
	@Autowired
	@Qualifier("action")
	private MessageSource actionMessageSource;

	@Autowired
	@Qualifier("framework")
	private MessageSource frameworkMessageSource;

	@Autowired
	@Qualifier("image")
	private MessageSource imageMessageSource;

	@Autowired
	@Qualifier("client")
	private MessageSource clientMessageSource;

	@Override
	public ImageIcon createImageIcon(String key) {
		if (StringUtils.isNotBlank(key)) {
			// A null default makes a missing key yield null instead of throwing, so the blank
			// check below covers both an absent and an empty path.
			String imagePath = imageMessageSource.getMessage(key, null, null, LocaleContextHolder.getLocale());
			if (StringUtils.isNotBlank(imagePath)) {
				ClassPathResource imageResource = new ClassPathResource(imagePath);
				// An absent resource or an IOException is only logged, and the method falls
				// through to return null.
				if (imageResource.exists()) {
					try {
						return new ImageIcon(imageResource.getURL());
					} catch (IOException e) {
						LOG.warn("Failed to read image for '{}'.", key);
					}
				} else {
					LOG.warn("Failed to read image for '{}', referenced image not found.", key);
				}
			}
		}
		return null;
	}

	@Override
	public String getMessage(String code, @Nullable Object[] args) throws NoSuchMessageException {
		return getMessage(code, args, LocaleContextHolder.getLocale());
	}

	public String getMessage(String code, @Nullable Object[] args, Locale locale) throws NoSuchMessageException {
		// Passing a null default lets a missing client code come back as null, so the framework
		// source can then be tried.
		String message = clientMessageSource.getMessage(code, args, null, locale);
		if (message == null) {
			// This overload of the framework source has no default, so a missing code normally
			// throws there; the throw below covers a null result.
			message = frameworkMessageSource.getMessage(code, args, locale);
		}
		if (message != null) {
			return message;
		} else {
			throw new NoSuchMessageException(code, locale);
		}
	}

	@Nullable
	@Override
	public String getMessage(String code, @Nullable Object[] args, @Nullable String defaultMessage) {
		return getMessage(code, args, defaultMessage, LocaleContextHolder.getLocale());
	}

	@Nullable
	public String getMessage(String code, @Nullable Object[] args, @Nullable String defaultMessage, Locale locale) {
		String message = clientMessageSource.getMessage(code, args, null, locale);
		if (message == null) {
			// Only the framework lookup receives the default, so a client value always wins when
			// present.
			message = frameworkMessageSource.getMessage(code, args, defaultMessage, locale);
		}
		// An empty string from either source is also replaced by the default.
		return StringUtils.defaultIfEmpty(message, defaultMessage);
	}

	@Override
	public Action configureAction(Action action, String configKey) {
		if (action != null && StringUtils.isNotBlank(configKey)) {
			// On macOS a ".mac" variant is tried first, e.g. "file.save.label.mac" and then
			// "file.save.label"; elsewhere only the plain key is read.
			UnaryOperator<String> getBundleValue = key -> {
				
				UnaryOperator<String> getMessageValue = actionId -> {
					return actionMessageSource.getMessage(String.join(".", configKey, actionId), null, null, LocaleContextHolder.getLocale());
				};
				
				String result = null;
				if (SystemUtils.IS_OS_MAC) {
					result = getMessageValue.apply(String.join(".", key, MAC_SUFFIX));
				}
				if (result == null) {
					result = getMessageValue.apply(key);
				}
				return result;
			};

			String label = getBundleValue.apply(LABEL_KEY);

			if (StringUtils.isEmpty(label)) {
				LOG.warn("Properties for action {} are not defined in resources.", configKey);
			}
			// A missing or blank label falls back to the config key, so the action always gets a
			// non-empty name.
			label = StringUtils.defaultIfBlank(label, configKey);

			// a trailing '&' cannot mark a mnemonic, drop it
			if (label.endsWith(String.valueOf(MNEMONIC_PREFIX))) {
				label = label.substring(0, label.length() - 1);
			}

			// Only the first '&' counts: "&Save as..." gives index 0, name "Save as...", mnemonic
			// key 83 ('S') and a default tooltip of "Save as".
			int mnemonicIndex = mnemonicIndex(label);
				
			String name = stripMnemonic(label, mnemonicIndex);
			Integer mnemonicKey = mnemonicKey(label, mnemonicIndex);

			// defaultString replaces only null, so a tooltip or help text defined as empty stays
			// empty.
			String tooltip = StringUtils.defaultString(getBundleValue.apply(TOOLTIP_KEY), stripEllipsis(name));
			String helpText = StringUtils.defaultString(getBundleValue.apply(HELPTEXT_KEY), name);

			// The accelerator uses KeyStroke.getKeyStroke syntax such as "ctrl S"; an unparsable
			// value becomes null.
			KeyStroke accelerator = toKeyStroke(configKey, getBundleValue.apply(ACCELERATOR_KEY));

			// These properties hold classpath paths directly and are not looked up in the image
			// source.
			ImageIcon icon = loadIcon(getBundleValue.apply(ICON_KEY));
			ImageIcon iconGray = loadIcon(getBundleValue.apply(ICON_GRAY_KEY));

			ImageIcon iconBig = loadIcon(getBundleValue.apply(ICON_BIG_KEY));
			ImageIcon iconBigGray = loadIcon(getBundleValue.apply(ICON_BIG_GRAY_KEY));

			ImageIcon iconMenu = loadIcon(getBundleValue.apply(ICON_MENU_KEY));
			ImageIcon iconMenuGray = loadIcon(getBundleValue.apply(ICON_MENU_GRAY_KEY));

			action.putValue("ACTION_ID", configKey);
			action.putValue(Action.NAME, name);
			action.putValue(Action.SHORT_DESCRIPTION, tooltip);
			action.putValue(Action.LONG_DESCRIPTION, helpText);
			action.putValue(Action.ACCELERATOR_KEY, accelerator);
			// MNEMONIC_INDEX is -1 when the label has no '&'.
			action.putValue("MNEMONIC_INDEX", mnemonicIndex);
			action.putValue(Action.SMALL_ICON, icon);
			action.putValue("ICON_GRAY", iconGray);
			action.putValue("ICON_BIG", iconBig);
			action.putValue("ICON_BIG_GRAY", iconBigGray);
			action.putValue("ICON_MENU", iconMenu);
			action.putValue("ICON_MENU_GRAY", iconMenuGray);

			// When no mnemonic is found, MNEMONIC_KEY is not written and any value already on the
			// action stays.
			if (mnemonicKey != null) {
				action.putValue(Action.MNEMONIC_KEY, mnemonicKey);
			}
		}
		// A null action or blank key returns the argument unchanged.
		return action;
	}

	/**
	 * Unlike createImageIcon, a missing resource is not logged here.
	 */
	private ImageIcon loadIcon(String description) {
		if (StringUtils.isNotBlank(description)) {
			ClassPathResource resource = new ClassPathResource(description);
			if (resource.exists()) {
				try {
					return new ImageIcon(resource.getURL());
				} catch (IOException e) {
					LOG.warn("Failed to read image from location '{}'.", description);
				}
			}
		}
		return null;
	}

	private static int mnemonicIndex(String label) {
		return label.indexOf(MNEMONIC_PREFIX);
	}

	private static String stripMnemonic(String text, int index) {
		// Removes just the one character at the index, leaving any later '&' in the name.
		return index == -1 ? text : text.substring(0, index) + text.substring(index + 1);
	}

	private static Integer mnemonicKey(String text, int index) {
		// The guard matters for a label such as "&&", which after trimming is "&" with its only
		// '&' last; 'x' upper-cased gives 88.
		return index != -1 && index != text.length() - 1 ? (int) Character.toUpperCase(text.charAt(index + 1)) : null;
	}

	private static String stripEllipsis(String text) {
		// Removes a single trailing "..." only.
		return text.endsWith(ELLIPSIS) ? text.substring(0, text.length() - ELLIPSIS.length()) : text;
	}

	private static KeyStroke toKeyStroke(String actionId, String accelerator) {
		// Null means no accelerator is configured, which is not worth a warning.
		if (accelerator == null) {
			return null;
		}
		KeyStroke keystroke = KeyStroke.getKeyStroke(accelerator);
		if (keystroke == null) {
			LOG.warn("Action {} has an invalid accelerator {}", actionId, accelerator);
		}
		return keystroke;
	}
}
