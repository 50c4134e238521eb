package cn.brivovia.library.network.net.dns;

/**
 * Gives the base url (scheme, host and port) of one group of API hosts.
 */
public interface HostProvider {

    String getHost();

    /** The host at the given index of the group. */
    String getHost(int index);

    String getDefaultHost();
}
