package cn.brivovia.library.network.net.operation;

/**
 * The guild data call (type 50060). Posts the request's "data" and gives the answer's state and data, as
 * PostDataOperation does.
 */
public final class GuildDataOperation extends PostDataOperation {
}
