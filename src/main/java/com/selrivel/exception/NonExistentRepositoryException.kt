package com.selrivel.exception

/**
 * The device type has no repository of the asked kind.
 */
class NonExistentRepositoryException(message: String) : RuntimeException(message)
