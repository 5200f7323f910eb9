/*
 * Holds what a receiver needs (server id, registration data, user credentials and private key),
 * all in memory. The save methods required by IReceiverConfiguration only assign fields, so saved
 * values last only as long as this object and are read back by the matching getters. loadKey and
 * saveKey move the key bytes in and out as streams, and getPrivateKey and setPrivateKey share the
 * same array reference with the caller.
 */
package com.beltavia.etax.desktop.snapshare;

import com.beltavia.pocket.jreceiver.model.IReceiverConfiguration;
import com.beltavia.pocket.jreceiver.model.RegisterReceiverBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReceiverConfiguration implements IReceiverConfiguration
{
    private static final Logger logger = LoggerFactory.getLogger(ReceiverConfiguration.class.getName());
    
    private String serverId;
    private RegisterReceiverBean registrationBean;
    
    private String userId;
    private String userPassword;
    
    private byte[] privateKey;
    
    
    @Override
    public String getServerId()
    {
        return serverId;
    }

    public void setServerId(String serverId)
    {
        this.serverId = serverId;
    }

    public RegisterReceiverBean getRegistrationBean()
    {
        return registrationBean;
    }

    public void setRegistrationBean(RegisterReceiverBean registrationBean)
    {
        this.registrationBean = registrationBean;
    }

    public byte[] getPrivateKey()
    {
        return privateKey;
    }

    public void setPrivateKey(byte[] privateKey)
    {
        this.privateKey = privateKey;
    }

    @Override
    public InputStream loadKey()
    {
        // With no key yet, this returns null rather than an empty stream; otherwise each call
        // gives a new stream over the same bytes, so the key can be read any number of times.
        if (privateKey == null)
        {
            return null;
        }
        return new ByteArrayInputStream(privateKey);
    }

    @Override
    public void saveKey(InputStream is) throws Exception
    {
        // Reads is to its end and replaces the stored key with those bytes, leaving is open for
        // the caller to close. If copying throws, the old key is kept.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        IOUtils.copy(is, baos);
        privateKey = baos.toByteArray();
    }

    public void setUserId(String id)
    {
        this.userId = id;
    }

    public void setUserPassword(String pwd)
    {
        this.userPassword = pwd;
    }

    @Override
    public String getUserId()
    {
        return userId;
    }

    @Override
    public void saveUserId(String userId) throws Exception
    {
        this.userId = userId;
    }

    @Override
    public String getUserPassword()
    {
        return userPassword;
    }

    @Override
    public void saveUserPassword(String userPassword) throws Exception
    {
        this.userPassword = userPassword;
    }

    @Override
    public RegisterReceiverBean getRegistrationData()
    {
        return registrationBean;
    }

}
