/*
 * Four independent true-or-false flags, one for each workspace area.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class WorkspacePermissions(
  val models: Boolean,
  val knowledge: Boolean,
  val prompts: Boolean,
  val tools: Boolean
)
