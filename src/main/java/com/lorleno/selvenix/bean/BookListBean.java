/*
 * Adds no members, so it carries only what BaseBean declares.
 */
package com.lorleno.selvenix.bean;

public class BookListBean extends BaseBean {
}
