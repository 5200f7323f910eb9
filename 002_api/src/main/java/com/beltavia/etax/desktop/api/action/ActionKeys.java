package com.beltavia.etax.desktop.api.action;

/**
 * Commonly used keys for action properties 
 */
public interface ActionKeys {
	
	/**
	 * ID of the action
	 */
	String actionId = "ACTION_ID";
	
	String name = "Name";
	
	String shortDescription = "ShortDescription";
	
	String longDescription = "LongDescription";
	
	String acceleratorKey = "AcceleratorKey";
	
	/**
	 * Index of the mnemonic 
	 */
	String mnemonicIndex = "MNEMONIC_INDEX";
	
	/**
	 * Small icon
	 */
	String smallIcon = "SmallIcon";
	
	/**
	 * Disabled state icon
	 */
	String iconGray = "ICON_GRAY";
	
	/**
	 * Icon used on (big) button  
	 */
	String iconBig = "ICON_BIG";
	
	/**
	 * Disabled state icon for iconBig 
	 */
	String iconBigGray = "ICON_BIG_GRAY";
		
	/**
	 * Icon used for menu item
	 */
	String iconMenu = "ICON_MENU";
	
	/**
	 * Disabled state icon for iconMenu 
	 */
	String iconMenuGray = "ICON_MENU_GRAY";
	
	/**
	 * Command button role
	 */
	String commandButtonRole = "COMMAND_BUTTON_ROLE";
	
	/**
	 * Key of the resource describing the action name 
	 */
	String nameResourceKey = "NAME_RESOURCE_KEY";
	
	/**
	 * Parameter for the action name resource  
	 */
	String nameResourceParam = "NAME_RESOURCE_PARAM";
	
	/**
	 * Scope ID of the action
	 */
	String scopeId = "SCOPE_ID";
	
	/**
	 * Scope rewrite rules to apply to the scope identified by {@link ActionKeys#scopeId}
	 */
	String scopeRewriteRules = "SCOPE_REWRITE_RULES";
	
	/**
	 * Counter associated with the action 
	 */
	String counter = "COUNTER";
}
