/*
 * Immutable pair of a receipt identifier and a sync time, both held as strings.
 */
package com.fendenia.sportdiary.data.prescription

data class PrescriptionSyncReceipt(
    val receiptId: String,
    val syncedAt: String
)
