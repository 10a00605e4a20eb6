/*
 * An empty class: it has no fields or methods and carries no data.
 */
package com.torrimex.photographyvendors.models;

public class AllRequestModel {
}
