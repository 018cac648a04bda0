// Small working replacement for the customised ultra-ptr fork: callback of UltraFrameLayout.addResetListener, run when the header is back at rest after a pull or refresh.
package in.srain.cube.views.ptr;

public interface OnHeaderResetListener {

    void onHeaderReset(PtrFrameLayout frame);
}
