/*
 * The platform a subscription feature applies to, nested in SubscriptionFeature; nothing reads its
 * fields.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscription

class SubscriptionPlatform
