package com.selrivel.data.repository

/**
 * A repository whose data comes from the Firebase cloud.
 */
interface FirebaseRepository : SelrivelDataRepository
