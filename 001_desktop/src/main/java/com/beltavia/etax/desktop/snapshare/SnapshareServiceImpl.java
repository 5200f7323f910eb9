/*
 * Connects the desktop app to a receiver session in order to create transfer requests, delete them
 * and fetch the files sent to them. Every operation goes through getSession, which creates one
 * shared session on first use under a lock, and afterPropertiesSet triggers that creation in the
 * background shortly after startup. downloadFiles lists the pending downloads, then for each one
 * downloads and decrypts a zip into temporary storage, hands the documents to the caller's
 * consumer, confirms the download with a retry and removes the temporary files.
 */
package com.beltavia.etax.desktop.snapshare;

import com.google.gson.Gson;
import com.beltavia.etax.desktop.api.snapshare.ISnapshareService;
import com.beltavia.etax.desktop.api.snapshare.TransferRequest;
import com.beltavia.etax.desktop.tools.ImagesPdfConverter;
import com.beltavia.pocket.jreceiver.model.DownloadFileBean;
import com.beltavia.pocket.jreceiver.model.IReceiverSession;
import com.beltavia.pocket.jreceiver.model.ServerListenerState;
import com.beltavia.pocket.jreceiver.model.TransferRequestBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BiConsumer;

import javax.ws.rs.ProcessingException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

@Component
public class SnapshareServiceImpl implements ISnapshareService, InitializingBean
{

    private static final Logger logger = LoggerFactory.getLogger(SnapshareServiceImpl.class.getName());
    
    /**
     * Read from attachments.convertToPortrait (false when unset) and passed to ImagesPdfConverter.
     */
    @Value("${attachments.convertToPortrait:false}")
    private boolean convertToPortrait;

    private volatile IReceiverSession session;
    private final ReentrantLock sessionLock = new ReentrantLock();
    
    @Autowired
    private ReceiverSessionSource snapshareReceiverSessionSource;
    
    @Autowired
    @Qualifier("background")
    private TaskExecutor taskExecutor;
    
    private IReceiverSession getSession()
    {
        // The lock keeps the background warm-up and callers from creating two sessions at once. If
        // createSession throws or returns null, session stays null and the next call tries again.
        sessionLock.lock();
        try
        {
            if (session == null)
            {
                session = snapshareReceiverSessionSource.createSession();
            }
            
            return session;
        }
        finally
        {
            sessionLock.unlock();
        }
    }
    
    @Override
    public TransferRequest createTransfer(String senderName, String reference, String note)
        throws IOException
    {
        // Each request allows one file, a maximum size of 5*1024 = 5120 in the session's unit, 30
        // days before expiry and the listed MIME types; the empty metadata map becomes the JSON
        // {}.
        int fileCount = 1;
        int maxSize = 5*1024;
        HashMap<String, String> metadata = new HashMap<String, String>();
        String metadataJson = new Gson().toJson(metadata);
        int expirationDays = 30;
        String[] allowedMimeTypes = {"application/pdf", "image/jpeg", "image/png", "image/bmp", "image/x-ms-bmp"};
        
        IReceiverSession session = getSession();
        
        TransferRequestBean transferRequest;
        try
        {
            transferRequest = session.createTransfer(senderName, reference, note, metadataJson, allowedMimeTypes, expirationDays, maxSize, fileCount, false);
        }
        catch (Exception ex)
        {
            // Callers get an unchecked exception that carries the session's message.
            throw new RuntimeException(ex.getMessage());
        }
        TransferRequest transfer = new TransferRequest();
        transfer.setRequestId(transferRequest.getRequestId());
        transfer.setExpiresAt(transferRequest.getExpiresAt());
        transfer.setServerId(session.getServerId());
        return transfer;
    }

    @Override
    public void deleteTransfer(String transferOwner, String requestId)
    {
        try
        {
            // A failure in getSession itself is swallowed here as well.
            getSession().deleteTransferRequest(requestId);
        }
        catch (Exception x)
        {
            //don't propagate errors
            logger.warn("Failed to delete snapshare request", x);
        }
    }

    @Override
    public boolean downloadFiles(String requestId, BiConsumer<DownloadFileBean, File> consumer) throws IOException
    {
        IReceiverSession session = getSession();
        
        List<DownloadFileBean> downloads;
        try
        {
            downloads = session.getDownloads(requestId);
        }
        catch (Exception ex)
        {
            throw new RuntimeException("Error when fetching downloads list", ex);
        }
        
        for (DownloadFileBean file : downloads)
        {
            File tmpFile = Files.createTempFile("snapshare_", ".zip").toFile();
            File unpackDir = Files.createTempDirectory("snapshare_unpack_").toFile();
            
            // Gives the zip a second chance to be removed if the delete in finally does not
            // succeed.
            tmpFile.deleteOnExit();
            try
            {
                session.downloadFile(file.getTransferId(), tmpFile);
                List<File> unpacked = session.decryptDocumentZip(tmpFile, unpackDir);
                File metadataFile = null;
                List<File> docs = new ArrayList<File>();
                for (File dfile : unpacked)
                {
                    // metadata.json is set aside and never handed to the consumer, while every
                    // other unpacked file counts as a document.
                    if (StringUtils.equals("metadata.json", dfile.getName()))
                    {
                        metadataFile = dfile;
                    }
                    else
                    {
                        docs.add(dfile);
                    }
                }

                // The transfer's MIME type picks the path. For image/jpeg, say, all the unpacked
                // images become one PDF and the consumer is called once; for application/pdf, it
                // is called once per document.
                if (StringUtils.startsWith(file.getMimeType(), "image/"))
                {
                    // The PDF lives in unpackDir, so it is deleted with that directory in finally;
                    // a consumer must be done with any file it is given before it returns.
                    File pdf = File.createTempFile(file.getTransferId(), ".pdf", unpackDir);
                    new ImagesPdfConverter(convertToPortrait).convert(docs, pdf);
                    consumer.accept(file, pdf);
                }
                else
                {
                    for (File doc : docs)
                    {
                        consumer.accept(file, doc);
                    }
                }
                
                // Runs only after every consumer call has returned, so an exception from the
                // consumer or the conversion skips confirmation.
                confirmDownload(session, file.getTransferId());
            }
            catch (IOException x)
            {
                // IOExceptions pass through unchanged and anything else is wrapped; either way,
                // later downloads in the list are not processed.
                throw x;
            }
            catch (Exception ex)
            {
                throw new RuntimeException("Error downloading file", ex);
            }
            finally
            {
                tmpFile.delete();
                FileUtils.deleteDirectory(unpackDir);
            }
        }
        
        // True when at least one download was listed and processed.
        return downloads != null && downloads.size()>0;
    }

    private void confirmDownload(IReceiverSession session, String transferId) throws Exception
    {
        logger.info("Confirming download {}", transferId);

        //retry the request once in case of timeout or other failure
        int retries = 2;
        // Trace: the first failure drops retries to 1 and loops, and the second drops it to 0 and
        // rethrows, so confirmDownload is tried at most twice. Only IOException and
        // ProcessingException are retried; anything else propagates at once.
        while (retries >= 0)
        {
            try
            {
                session.confirmDownload(transferId);
                return;
            }
            catch (IOException | ProcessingException ex)
            {
                retries--;
                if (retries == 0)
                {
                    throw ex; //propagate the error
                }
                else
                {
                    logger.error("Error by confirmDownload, retrying", ex);
                }
            }
        }            
    }

    @Override
    public void afterPropertiesSet() throws Exception
    {
        // Running on the background executor keeps bean initialization from waiting on the
        // network. The one-second pause delays session creation, an interrupt during the pause
        // skips creation entirely, and getListenerState is called only so the state can be logged.
        taskExecutor.execute(() ->
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                logger.info("Interrupted");
                return;
            }
            logger.info("Initializing snapshare connection in the background");
            ServerListenerState state = getSession().getListenerState();
            logger.info("ServerListenerState: {}", state);
        });
    }

}
