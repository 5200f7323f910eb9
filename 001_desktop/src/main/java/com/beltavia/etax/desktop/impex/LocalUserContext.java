package com.beltavia.etax.desktop.impex;

import com.beltavia.taxcloud.user.context.UserContext;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * defines the information that is provided for the local user,
 * whose name is taken from the system property user.name.
 */
public class LocalUserContext implements UserContext
{
	//--- creation -------------------------------------------------
	public LocalUserContext()
	{
	}

	//--- operations -----------------------------------------------
	/**
	 * returns the unique identifier of this user instance.
	 * 
	 * @return	the unique id of this user instance.
	 */
	public UUID getInstanceId()
	{
		return instanceId;
	}

	public String getUserName()
	{
		return System.getProperty( "user.name");
	}

	public String getTenant()
	{
		return null;
	}

	public String getLocale()
	{
		return null;
	}

	public String getRegion()
	{
		return null;
	}

	public boolean isAllowed(String action)
	{
		return false;
	}

	//--- internals ------------------------------------------------
	/**
	 * the unique id of this user instance.
	 */
	private UUID instanceId;

	{
		instanceId = UUID.randomUUID();
	}

	private static final Logger logger = LoggerFactory.getLogger(LocalUserContext.class.getName());
}
