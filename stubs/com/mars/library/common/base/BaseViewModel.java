// Stand-in for the maker's base view model (com.mars library, not served).
package com.mars.library.common.base;

public class BaseViewModel extends com.bridefen.server.ctskey.common.base.BaseViewModel {
}
