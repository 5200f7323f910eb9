<html>Version ${applicationVersion}<br>${applicationCopyright}<br>${applicationVendorURL}</html>
