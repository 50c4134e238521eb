package cn.brivovia.library.network.net.operation;

/**
 * The user profile data call (type 1901). Posts the request's "data" and gives the answer's state and data, as
 * PostDataOperation does.
 */
public final class ProfileOperation extends PostDataOperation {
}
