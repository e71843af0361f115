/*
 * Extensions that let an Epoxy controller build offer rows in a builder style. Each one creates a
 * new underscore-suffixed model, runs the caller's lambda on it to set its attributes, and then
 * adds that configured model to the collector. Because the functions are inline, the lambda is not
 * allocated as an object on each call.
 */
package com.lanvilin.task_manager.offer.adapter.model

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.offerDescriptionView(modelInitializer: OfferDescriptionViewModelBuilder.() -> Unit) {
    // apply returns the model itself, so add receives the instance after every attribute in the
    // lambda has been set.
    add(OfferDescriptionViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.offerNameView(modelInitializer: OfferNameViewModelBuilder.() -> Unit) {
    add(OfferNameViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.offerOperationView(modelInitializer: OfferOperationViewModelBuilder.() -> Unit) {
    add(OfferOperationViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.offerPriceView(modelInitializer: OfferPriceViewModelBuilder.() -> Unit) {
    add(OfferPriceViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.offerSpecView(modelInitializer: OfferSpecViewModelBuilder.() -> Unit) {
    add(OfferSpecViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.offerView(modelInitializer: OfferViewModelBuilder.() -> Unit) {
    add(OfferViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.offerCarousel(modelInitializer: OfferCarouselModelBuilder.() -> Unit) {
    add(OfferCarouselModel_().apply(modelInitializer))
}
