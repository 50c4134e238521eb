package cn.brivovia.library.network.net.operation;

/**
 * The data center call (type 3401). Posts the request's "data" and gives the answer's state and data, as
 * PostDataOperation does.
 */
public final class DataCenterOperation extends PostDataOperation {
}
