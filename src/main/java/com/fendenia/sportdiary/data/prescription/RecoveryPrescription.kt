/*
 * Immutable value holding one recovery prescription's target regions, duration, tightness
 * readings, items and sync status, with defaults for the optional parts.
 */
package com.fendenia.sportdiary.data.prescription

data class RecoveryPrescription(
    val id: String,
    val title: String,
    val targetRegions: List<String>,
    val totalMinutes: Int,
    val equipment: EquipmentMode = EquipmentMode.BODYWEIGHT,
    val energyLevel: Int = 3,
    val coveragePercent: Int,
    val estimatedReliefPercent: Int,
    val preAvgTightness: Double,
    val postAvgTightness: Double? = null,
    val reliefReductionPercent: Int? = null,
    val items: List<PrescriptionItem>,
    val breathProtocolId: String,
    val createdAt: String,
    val syncState: SyncState = SyncState.LOCAL_ONLY,
    val syncReceiptId: String? = null,
    val syncTime: String? = null
)
