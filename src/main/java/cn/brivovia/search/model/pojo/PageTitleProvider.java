/*
 * Lets a page expose its title; search result tabs implement it.
 */
package cn.brivovia.search.model.pojo;

public interface PageTitleProvider {
    String getPageTitle();
}
