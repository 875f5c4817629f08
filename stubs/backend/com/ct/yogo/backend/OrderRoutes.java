// Part of the backend stand-in: the order endpoints.
package com.ct.yogo.backend;

class OrderRoutes extends Routes {
    OrderRoutes(Backend backend) {
        super(backend);
    }

    @Override
    void register() {
    }
}
