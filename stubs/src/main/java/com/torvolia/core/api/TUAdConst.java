// Stand-in for the mediation host's constants.
package com.torvolia.core.api;

public class TUAdConst {
    public enum CURRENCY {
        USD
    }
}
