/*
 * Carries one BridgeMessage to WebViewController.executeOperation when run, which lets
 * ReadyCallback post deferred operations to the controller's Handler; the operation's return value
 * is discarded.
 */
package cn.brivovia.library.component.browser;

final class OperationRunnable implements Runnable {
    final WebViewController controller;
    final BridgeMessage operation;

    OperationRunnable(WebViewController controller, BridgeMessage operation) {
        this.controller = controller;
        this.operation = operation;
    }

    @Override
    public final void run() {
        this.controller.executeOperation(this.operation);
    }
}
