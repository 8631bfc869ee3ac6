/*
 * Supplies a fixed user-agent string through an instance getter.
 */
package la.niub.network;

public class HttpExtensionParams {
    private static final String DEFAULT_USERAGENT="http client (Android)";
    public String getDefaultUserAgent(){
        return DEFAULT_USERAGENT;
    }

}
