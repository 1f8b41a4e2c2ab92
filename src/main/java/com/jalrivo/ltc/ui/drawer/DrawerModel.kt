/*
 * Declares a view model with no members beyond BaseViewModel's.
 */
package com.jalrivo.ltc.ui.drawer

import com.jalrivo.base_library.base.BaseViewModel

class DrawerModel : BaseViewModel() {

}
