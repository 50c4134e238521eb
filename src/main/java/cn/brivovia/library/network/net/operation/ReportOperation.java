package cn.brivovia.library.network.net.operation;

/**
 * Reports a game (type 10023). Posts the request's "data" and gives the answer's state and data, as
 * PostDataOperation does.
 */
public final class ReportOperation extends PostDataOperation {
}
