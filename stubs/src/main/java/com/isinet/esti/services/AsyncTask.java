// Stand-in for the client SDK of the remote research-database service (not served by any registry):
// only used as a parameter type.
package com.isinet.esti.services;

public interface AsyncTask {
}
