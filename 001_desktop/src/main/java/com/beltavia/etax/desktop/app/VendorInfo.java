package com.beltavia.etax.desktop.app;

public class VendorInfo {
	
	private static final org.slf4j.Logger	logger	= org.slf4j.LoggerFactory
															.getLogger( VendorInfo.class.getName() );
	
	public static String getCopyright() {
		return "© Example Vendor Ltd";
	}
	
	public static String getVendorName() {
		return "Example Vendor Ltd";
	}
	
	public static String getVendorUrl() {
		return "http://www.vendor.example/";
	}
	
	public static String getVendorEmail() {
		return "contact@vendor.example";
	}
	
}
