// Stand-in for the BidMachine SDK's native asset types; the stand-in's native ads carry no assets.
package io.bidmachine;

public enum MediaAssetType {
    All
}
