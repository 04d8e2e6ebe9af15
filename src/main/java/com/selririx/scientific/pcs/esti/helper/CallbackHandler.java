package com.selririx.scientific.pcs.esti.helper;

import com.isinet.esti.xrpc.protocol.XRPCCallListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * A commonly used method to process asynchronous return data.
 * If the return data cannot be retrieved by the searchKey, it can be
 * retrieved by internKey.<br>
 * <b>Usage:</b><br>
 * <code>
     <br>CallbackHandler handler = new CallbackHandler();
     <br>/* client is an existent client instance. * / 1
     <br>boolean isRc = client.setListener(handler);  2
     <br>XRPCCall call;                                3
     <br>/* do something to insert parameters into call; * / 4
     <br>rc = client.invoke(call);                     5
     <br>Object retval = handler.get(call);            6
     <br>/* or,
     <br>Object retval = handler.get(new Integer(handler.getInternKey())); * / 7
 * </code>
 */
public class CallbackHandler extends HashMap<Object,Object> implements XRPCCallListener
{
	static final Logger LOG = Logger.getLogger(CallbackHandler.class.getName());
    private int internKey;
    
    /**
     * Constructor
     */
    public CallbackHandler() {
    	super();
    }
    
    /**
     * If the return data is passed by a call object, this key can be used to
     * retrieve it from this CallbackHandler.
     * @return int The default random key for holding the return data
     */
    public int getInternKey() { return this.internKey; }
    
    /**
     * Processes the returned data, commonly used in applications.
     * If the argument key is null, an internal random key will be used to
     * hold the return data
     * This method saves the return data into this HashMap.
     * @param key Object
     * @param retval Object
     * @see com.isinet.esti.xrpc.protocol.XRPCCallListener#processReturnValue(Object, Object)
     */
    public void processReturnValue(Object key, Object retval) {
        // The key is cleared on every call, so after a null return value getInternKey() gives 0
        // and not the key of an earlier result.
        this.internKey = 0;
        
        // A null return value is only logged; nothing is stored and the previous entry under the
        // key stays.
        if(retval!=null) {
            if (key==null) {    // No key given: use a random internal key
                // The generator is seeded with the current time in milliseconds, so two results in
                // the same millisecond get the same key and the later one replaces the earlier.
                this.internKey = (new Random(new Date().getTime())).nextInt();
                this.put(this.internKey, retval);
                LOG.debug("processReturnValue::" + this.internKey + "=" + retval);
            } else {
                this.put(key, retval);
                LOG.debug("processReturnValue:" + key + "=" + retval);
            }
        } else {
        	LOG.debug("processReturnValue:NULL value!!");
        }
    }

}
