// Stand-in for the Drill cluster client of the platform's Drill fork (see README): finds drillbits through ZooKeeper (quorum/znode/cluster-id).
package org.apache.drill.exec.rpc.user.clusterclient.zkbased;

public class ZKBasedEndpointProvider {
  private final String url;

  private ZKBasedEndpointProvider(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private String url;

    public Builder withUrl(String url) {
      this.url = url;
      return this;
    }

    public ZKBasedEndpointProvider build() {
      if (url == null || url.isEmpty()) {
        throw new IllegalStateException("No ZooKeeper url given");
      }
      return new ZKBasedEndpointProvider(url);
    }
  }
}
