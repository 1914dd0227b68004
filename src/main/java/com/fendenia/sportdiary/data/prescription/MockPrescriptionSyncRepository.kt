/*
 * Simulates syncing a recovery prescription. After a short delay it builds a receipt from a dated
 * random ID and the current time, then records that receipt and the SYNCED state in
 * PrescriptionStore.
 */
package com.fendenia.sportdiary.data.prescription

import com.fendenia.sportdiary.data.yue.YueDate
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.delay

object MockPrescriptionSyncRepository {
    suspend fun sync(prescription: RecoveryPrescription): PrescriptionSyncReceipt {
        delay(420)
        // nextInt(1000, 9999) yields 1000 to 9998, so the suffix is always four digits.
        val suffix = String.format(Locale.US, "%04d", Random.nextInt(1000, 9999))
        val receipt = PrescriptionSyncReceipt(
            receiptId = "RX-${YueDate.compactToday()}-$suffix",
            syncedAt = YueDate.nowDateTime()
        )
        // If the id is not stored, nothing is written, but the receipt is still returned.
        PrescriptionStore.updateSyncReceipt(
            id = prescription.id,
            state = SyncState.SYNCED,
            receiptId = receipt.receiptId,
            syncTime = receipt.syncedAt
        )
        return receipt
    }
}
