package com.beltavia.etax.desktop.editor;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Format translations which contain placeholders such as {0:boolean}, {0:personNameFromIdx},
 * {0:personNameFromPx} or a number format like {0:0,0.00}.
 */
public class PlaceholderFormatter {
	
	private static final Logger LOG = LoggerFactory.getLogger(PlaceholderFormatter.class.getName());
	
	/**
	 * Translation keys for booleans {N:boolean}.
	 */
	public static final String YES_KEY = "boolean.yes";
	public static final String NO_KEY = "boolean.no";
	
	/**
	 * Translation keys for the default values for person 1 and 2.
	 */
	public static final String PERSON1_DEFAULT_KEY = "person1.defaultName";
	public static final String PERSON2_DEFAULT_KEY = "person2.defaultName";
	
	/**
	 * Keys of the names of person 1 and 2 ({N:personNameFromIdx} and {N:personNameFromPx}).
	 */
	public static final String PERSON1_NAME_KEY = "person1.name";
	public static final String PERSON2_NAME_KEY = "person2.name";
	
	private static final Pattern BOOLEAN_PATTERN = Pattern.compile("\\{\\d:boolean\\}");
	
	private static final Pattern PERSON_IDX_PATTERN = Pattern.compile("\\{\\d:personNameFromIdx\\}");
	private static final Pattern PERSON_PX_PATTERN = Pattern.compile("\\{\\d:personNameFromPx\\}");
	
	private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{\\d(:.*)?\\}");
	
	private Map<String, String> translations = new HashMap<>();
	private Locale locale = new Locale("de", "CH");

	/**
	 * Add a translation.
	 * @param key The translation key.
	 * @param value The translation string.
	 */
	public void addTranslation(String key, String value) {
		translations.put(key, value);
	}

	/**
	 * Set the locale.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	/**
	 * Format a label which may carry a default text after a pipe ("label|default").
	 * The default text is returned if the value is null, a blank string or false
	 * (unless a boolean placeholder is present).
	 * @param key The label.
	 * @param value The value.
	 * @return The formatted text.
	 */
	public String format2(String key, Object value) {
		
		String label = key;
		String defaultText = "";
		
		//-----------------------------------------------------------------------
		// Separate the label from the default string if a pipe is present.
		// label|default
		//-----------------------------------------------------------------------
		if (StringUtils.isNotBlank(key)) {
			int posDefault = key.indexOf('|');
			if (posDefault >= 0) {
				label = key.substring(0, posDefault);
				defaultText = key.substring(posDefault + 1);
			}
		}
		
		//-----------------------------------------------------------------------
		// Use the default text if the value is one of null, empty
		// string or false.
		//-----------------------------------------------------------------------
		if (value != null && (!(value instanceof String) || !StringUtils.isBlank((String) value))) {
			if (value != null && (!(value instanceof Boolean) || Boolean.TRUE.equals(value)) || 
					hasPlaceholder(key)) {
				return formatPattern(label, value);
			}
			
			return defaultText;
		}
		
		return defaultText;
	}
	
	private String translateKey(String key) {
		return lookup(key, key);
	}
	
	private String lookup(String key, String valueForMissing) {
		return translations.getOrDefault(key, valueForMissing);
	}

	public boolean hasPlaceholder(String textMessage) {
		Matcher matcher = BOOLEAN_PATTERN.matcher(textMessage);
		return matcher.find();
	}
	
	public String formatPattern(String textMessage, Object value) {
		
		Object arg = value;
		String template = textMessage;
		
		Matcher matcher = BOOLEAN_PATTERN.matcher(template);
		if (matcher.find()) {
			//-----------------------------------------------------------------------
			// A boolean placeholder is present {N:boolean}. Replace it with a
			// choice format.
			//-----------------------------------------------------------------------
			String choicePattern = "{0,choice,0#" + translateKey(NO_KEY) + "|1#" + translateKey(YES_KEY) + "}";
			template = matcher.replaceFirst(choicePattern);
			
			arg = (Boolean.TRUE.equals(value) ? 1 : 0);
		}
		
		Supplier<String> person1 = () -> {
			return StringUtils.defaultIfBlank(lookup(PERSON1_NAME_KEY, null), translateKey(PERSON1_DEFAULT_KEY));
		};
		
		Supplier<String> person2 = () -> {
			return StringUtils.defaultIfBlank(lookup(PERSON2_NAME_KEY, null), translateKey(PERSON2_DEFAULT_KEY));
		};
		
		matcher = PERSON_IDX_PATTERN.matcher(template);
		if (matcher.find()) {
			//-----------------------------------------------------------------------
			// {N:personNameFromIdx} ---> {0,choice,...}.
			//-----------------------------------------------------------------------
			
			String namePattern = "{0,choice," 
								 + "0#" + escapeQuotes(person1.get())
								 + "|1#" + escapeQuotes(person2.get())
								 + "|1<}";
			
			template = matcher.replaceFirst(namePattern);
			
			// Convert to numeric.
			if (arg instanceof String) {
				arg = Integer.valueOf((String) value);
			}
		}
		
		matcher = PERSON_PX_PATTERN.matcher(template);
		if (matcher.find()) {
			//-----------------------------------------------------------------------
			// {N:personNameFromPx} ---> {0,choice,...}.
			//-----------------------------------------------------------------------
			
			String namePattern = "{0,choice," 
							 + "0#" + escapeQuotes(person1.get())
							 + "|1#" + escapeQuotes(person2.get())
							 + "|1<}";
			
			template = matcher.replaceFirst(namePattern);
			
			// Convert to numeric.
			if ("p1".equals(value)) {
				arg = 0;
			}
			else if ("p2".equals(value)) {
				arg = 1;
			}
		}
		
		matcher = PLACEHOLDER_PATTERN.matcher(template);
		if (matcher.find()) {
			//-----------------------------------------------------------------------
			// NUMBER FORMAT
			//-----------------------------------------------------------------------
			String formatPattern = "";
			boolean negative = false;
			
			if (matcher.group(1) != null) {
				String rawPattern = matcher.group(1).substring(1);
				
				// A leading minus negates the value. {N:-0,0.00}
				if (rawPattern.startsWith("-")) {
					negative = true;
					rawPattern = rawPattern.substring(1);
				}
				
				// ordinary digit group
				if (rawPattern.startsWith("0,0")) {
					formatPattern = "#,##0";
				}
			
				// get decimal separator
				int posPoint = rawPattern.indexOf(".");
				if (posPoint >= 0) {
					formatPattern += ".";
					
					// get decimals
					for (int i = posPoint + 1; i < rawPattern.length(); i++) {
						if (rawPattern.charAt(i) == '0') {
							formatPattern += "0";
						} else if (rawPattern.charAt(i) == '#') {
							formatPattern += "#";
						} else {
							break;
						}
					}
				}
				
				// Replace the placeholder with the number format.
				String formatString = "{0,number," + formatPattern + "}";
				template = matcher.replaceFirst(formatString);
				
				if (negative && (value instanceof BigDecimal)) {
					arg = ((BigDecimal) value).negate();
				}
			}
		}
		
		if (arg instanceof Date) {
			SimpleDateFormat df =  new SimpleDateFormat("dd.MM.yyyy");
			arg = df.format((Date) value);
		}
		
		//--------------------------------------------------------------------------
		// Format the single argument.
		//--------------------------------------------------------------------------
		MessageFormat formatter = new MessageFormat(template, locale);
		return formatter.format(new Object[] { arg });
	}
	
	/**
	 * @return true if any placeholder is used, otherwise false.
	 */
	public static boolean hasAnyPlaceholder(String template) {
		if (StringUtils.isNotBlank(template)) {
			Matcher matcher = PLACEHOLDER_PATTERN.matcher(template);
			return matcher.find();
		}
		
		return false;
	}
	
	private static String escapeQuotes(String text) {
		if (text != null) {
			return text.replace("'", "''");
		}
		else {
			return text;
		}
	}
}
