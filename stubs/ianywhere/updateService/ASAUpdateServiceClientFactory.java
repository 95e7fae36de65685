// Stand-in for the update service's client factory.
package ianywhere.updateService;

public class ASAUpdateServiceClientFactory {
    public static UpdateServiceClient getInstance( String product, boolean silent ) {
        return new UpdateServiceClient( product );
    }
}
