/*
 * One step of a recovery prescription, with stage, optional move reference, region, hold seconds,
 * sides, cue and equipment.
 */
package com.fendenia.sportdiary.data.prescription

data class PrescriptionItem(
    val id: String,
    val stage: PrescriptionStage,
    val moveId: String?,
    val name: String,
    val region: String,
    val holdSec: Int,
    val sides: Int,
    val cue: String,
    val equipment: EquipmentMode = EquipmentMode.BODYWEIGHT
)
