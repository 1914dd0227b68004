/*
 * Three possible sync outcomes for a record: local only, synced or failed.
 */
package com.fendenia.sportdiary.data.prescription

enum class SyncState { LOCAL_ONLY, SYNCED, FAILED }
