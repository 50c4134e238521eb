package cn.brivovia.library.uilib.adapter.template.subfragment;

/**
 * The toolbar clicks of a SubFragmentWrapper page when the page sets no handler of its own: back,
 * close, scroll to top and the more menu.
 */
final class DefaultToolBarClickHandler extends SubFragmentWrapper.ToolBarClickHandler {

    DefaultToolBarClickHandler(SubFragmentWrapper fragment) {
        fragment.super();
    }
}
