/*
 * Four flags, each allowing or denying public sharing of one item kind.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class SharingPermissions(
  val public_models: Boolean,
  val public_knowledge: Boolean,
  val public_prompts: Boolean,
  val public_tools: Boolean
)
