/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.solroza.app.entity.json.user;

public class CreditEntity {
}
