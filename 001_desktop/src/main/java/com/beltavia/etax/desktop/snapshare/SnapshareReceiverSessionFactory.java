/*
 * Gives out receiver sessions for the snapshare service by reusing credentials stored in a
 * Preferences node under the application root, or by registering a new receiver if there are none.
 * createSession loads the stored configuration and, if none is usable, builds a registration
 * request and opens the session with it. If the server rejects stored credentials as unauthorized,
 * it registers again and retries one time. The configuration is written to preferences only after
 * a session was opened with a new registration, so a failed attempt does not overwrite what was
 * stored.
 */
package com.beltavia.etax.desktop.snapshare;

import com.beltavia.pocket.jreceiver.model.IReceiverSession;
import com.beltavia.pocket.jreceiver.model.ReceiverSessionFactory;
import com.beltavia.pocket.jreceiver.model.RegisterReceiverBean;
import com.beltavia.pocket.jreceiver.model.exceptions.ErrUnauthorized;

import java.util.Map;
import java.util.prefs.Preferences;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SnapshareReceiverSessionFactory implements ReceiverSessionSource
{

    private static final Logger logger = LoggerFactory.getLogger(SnapshareReceiverSessionFactory.class.getName());
    
    /**
     * The node name is relative, so the values sit in a child node of the injected application
     * preferences root.
     */
    private static final String NODE_NAME = "snapshare receiver";

    @Value("${snapshare.serverId}")
    private String serverId;
    
    @Value("${application.name}")
    private String applicationName;
    
    @Autowired
    private Preferences appPrefsRoot;
    
    /**
     * This flag is written last-but-not-least with the other values and means a full set was
     * saved; loading needs it as well as every credential.
     */
    private static final String SESSION_STORED_KEY = "SnapshareSessionStored";
    private static final String USER_ID_KEY = "userid";
    private static final String PASSWORD_KEY = "password";
    private static final String PRIVATE_KEY_KEY = "privatekey";
    private static final String SERVER_ID_KEY = "serverid";
    
    private Preferences getPrefsNode()
    {
        return appPrefsRoot.node(NODE_NAME);
    }
    
    @Override
    public IReceiverSession createSession()
    {
        // Records whether config comes from a new registration, so an unauthorized error on a
        // fresh registration is rethrown and not retried.
        boolean newRegistration = false;
        
        ReceiverConfiguration config = loadStoredConfiguration();
        if (config == null)
        {
            newRegistration = true;
            config = registerNewReceiver();
        }
        
        IReceiverSession newSession = null;
        try
        {
            try
            {
                newSession = ReceiverSessionFactory.newSession(config);
            }
            catch (ErrUnauthorized ex)
            {
                //retry with a new registration
                if (!newRegistration)
                {
                    logger.error("The loaded receiver configuration was refused by the server with the message ErrUnauthorized: {}. New configuration will be registered",
                                    ex.getMessage());
                    newRegistration = true;
                    config = registerNewReceiver();
                    // This is the only retry, and an error from it is not caught again here.
                    newSession = ReceiverSessionFactory.newSession(config);
                }
                else
                {
                    throw ex;
                }
            }
        }
        catch (Exception ex)
        {
            // Every failure, including a second unauthorized error, reaches the caller as an
            // unchecked exception, and nothing is saved.
            throw new RuntimeException("Failed to get the receiver session", ex);
        }
        
        if (newRegistration)
        {
            logger.info("Registered new snapshare receiver configuration");
            // The saved values are read from config after newSession has run with it.
            saveSession(config);
        }
        
        return newSession;
    }

    private void saveSession(ReceiverConfiguration config)
    {
        Preferences prefs = getPrefsNode();
        
        prefs.putBoolean(SESSION_STORED_KEY, true);
        
        prefs.put(USER_ID_KEY, config.getUserId());
        
        prefs.put(PASSWORD_KEY, config.getUserPassword());
        
        prefs.put(SERVER_ID_KEY, config.getServerId());
        
        // The private key is stored as a byte array, which Preferences keeps in an encoded string
        // form.
        prefs.putByteArray(PRIVATE_KEY_KEY, config.getPrivateKey());
        
    }

    private ReceiverConfiguration registerNewReceiver()
    {
        RegisterReceiverBean bean = new RegisterReceiverBean();
        bean.setName(getComputerName());
        bean.setCompany("Example Software Ltd");
        ReceiverConfiguration newConfig = new ReceiverConfiguration();
        // Only the registration request and the server id are set here; no user id, password or
        // key is filled in.
        newConfig.setRegistrationBean(bean);
        newConfig.setServerId(serverId);
        return newConfig;
    }

    private ReceiverConfiguration loadStoredConfiguration()
    {
        Preferences prefs = getPrefsNode();
        
        boolean storedConfig = prefs.getBoolean(SESSION_STORED_KEY, false);
        
        String useridStored = prefs.get(USER_ID_KEY, null);
        
        String passwordStored = prefs.get(PASSWORD_KEY, null);
        
        byte[] privateKey = prefs.getByteArray(PRIVATE_KEY_KEY, null);
        
        // A missing stored server id defaults to the configured one, so it does not by itself
        // cause a new registration.
        String storedServerId = prefs.get(SERVER_ID_KEY, serverId);
        
        
        // If any part is missing, a new registration follows, even when the other values are
        // present.
        if (!storedConfig || useridStored == null || passwordStored == null || privateKey == null)
        {
            logger.info("The snapshare receiver configuration is incomplete or missing, a new registration will be necessary");
            return null;
        }
        
        // The comparison ignores case, so a stored "A1" matches a configured "a1"; any other
        // change to snapshare.serverId makes the stored credentials be dropped.
        if (StringUtils.compareIgnoreCase(serverId, storedServerId) != 0)
        {
            logger.info("The snapshare receiver configuration has been updated, a new registration will be necessary");
            return null;
        }
        
        ReceiverConfiguration cfg = new ReceiverConfiguration();
        cfg.setUserId(useridStored);
        cfg.setUserPassword(passwordStored);
        cfg.setPrivateKey(privateKey);
        cfg.setServerId(storedServerId);
        
        return cfg;
    }
    
    private String getComputerName()
    {
        Map<String, String> env = System.getenv();
        // COMPUTERNAME is checked before HOSTNAME; if neither is set, a fixed label is sent as the
        // receiver name.
        if (env.containsKey("COMPUTERNAME"))
        {
            return env.get("COMPUTERNAME");
        }
        else  if (env.containsKey("HOSTNAME"))
        {
            return env.get("HOSTNAME");
        }
        else
        {
            return "Unknown Desktop";
        }
    }
}
