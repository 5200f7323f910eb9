/*
 * Spring configuration that maps a short icon name to a new icon instance. getIcon is a
 * prototype-scoped bean, so each request to the container runs it again and returns a fresh object
 * rather than a shared one.
 */
package com.beltavia.etax.desktop.components.icon;

import com.beltavia.etax.desktop.components.icon.base.FallbackIcon;
import com.beltavia.etax.desktop.components.icon.base.SizedIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CheckDocumentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.FlagIcon;
import com.beltavia.etax.desktop.components.icon.shapes.GarageIcon;
import com.beltavia.etax.desktop.components.icon.shapes.InboxIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ShieldCheckIcon;
import com.beltavia.etax.desktop.components.icon.shapes.UserIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

@Configuration
public class NamedIconFactory {

	private static final Logger logger = LoggerFactory.getLogger(NamedIconFactory.class.getName());

	private static final String PEOPLE_ICON_NAME = "people";
	private static final String BAG_ICON_NAME = "bag";
	private static final String BADGE_ICON_NAME = "badge";
	private static final String TREND_UP_ICON_NAME = "trend-up";
	private static final String GARAGE_ICON_NAME = "garage";
	private static final String FLAG_ICON_NAME = "flag";

	/**
	 * Names match exactly and case-sensitively, so "trend-up" yields a CheckDocumentIcon. Any
	 * other name is logged and answered with a FallbackIcon, and a null name makes the string
	 * switch throw NullPointerException.
	 */
	@Bean
	@Scope("prototype")
	public SizedIcon getIcon(String namedIcon) {
		
		switch (namedIcon) {
		case PEOPLE_ICON_NAME:
			return new UserIcon();
		case BAG_ICON_NAME:
			return new InboxIcon();
		case BADGE_ICON_NAME:
			return new ShieldCheckIcon();
		case TREND_UP_ICON_NAME:
			return new CheckDocumentIcon();
		case GARAGE_ICON_NAME:
			return new GarageIcon();
		case FLAG_ICON_NAME:
			return new FlagIcon();
		default:
			logger.warn("Unexpected. Unsupported icon name: "+namedIcon);
			return new FallbackIcon();
		}
	}

}
