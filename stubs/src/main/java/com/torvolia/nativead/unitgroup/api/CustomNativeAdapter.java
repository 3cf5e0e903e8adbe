// Stand-in for the mediation host's base of native ad adapters.
package com.torvolia.nativead.unitgroup.api;

import com.torvolia.core.api.TUBaseAdAdapter;

public abstract class CustomNativeAdapter extends TUBaseAdAdapter {
}
