package com.calvetec.messengerpro.data.model.veveapps

import app.data.model.SocialApp

/**
 * The Veve network's answer: promoted apps shown in the Home tab's social-apps grid.
 */
class VeveApps(val data: List<SocialApp>?)
