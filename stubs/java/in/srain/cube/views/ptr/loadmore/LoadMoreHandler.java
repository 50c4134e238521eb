// Stand-in for the load-more part of the pull-to-refresh library fork that the code was written
// against (ultra-ptr 1.0.11 has no load-more classes). Own code, written from the callers.
package in.srain.cube.views.ptr.loadmore;

/** Called when the list reaches its end and the next page should be loaded. */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer container);
}
