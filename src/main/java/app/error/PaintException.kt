package app.error

import java.io.IOException

/**
 * Thrown by the response interceptor when the server answers with a bad status. It is an
 * IOException so that OkHttp hands it to the caller of the request.
 */
class PaintException(val errorInfo: PaintError) : IOException(errorInfo.message)
