/*
 * Pairs a SKU string with a quantity in a data class.
 */
package com.talratra.library.resource.bean.address

data class ConfirmBuySku(
    var sku: String,
    var quantity: Int
)
