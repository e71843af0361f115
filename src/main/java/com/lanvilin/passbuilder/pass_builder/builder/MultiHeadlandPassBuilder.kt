/*
 * Adds no behaviour: all work is done by BaseMultiHeadlandPassBuilder, which receives the
 * parameters and callback unchanged.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters

class MultiHeadlandPassBuilder(passParameters: PassParameters, passBuilderCallback: PassBuilderCallback?) : BaseMultiHeadlandPassBuilder(passParameters, passBuilderCallback)
