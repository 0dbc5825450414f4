/*
 * Groups four separate permission areas into one object, one field each.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class Permissions(
  val workspace: WorkspacePermissions,
  val sharing: SharingPermissions,
  val chat: ChatPermissions,
  val features: FeaturePermissions
)
